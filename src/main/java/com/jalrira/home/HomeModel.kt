/*
 * Declares the home screen model as a BaseModel subclass with no members.
 */
package com.jalrira.home

import com.jalrira.base.BaseModel

class HomeModel : BaseModel()
