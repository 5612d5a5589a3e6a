/*
 * Empty model; it only fills the model slot of the web screen's MVP base classes.
 */
package com.jalrira.base.activity

import com.jalrira.base.BaseModel

class WebViewModel : BaseModel() {

}
