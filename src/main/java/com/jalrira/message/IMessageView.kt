/*
 * Message screen view contract that adds nothing beyond IBaseView.
 */
package com.jalrira.message

import com.jalrira.base.IBaseView

interface IMessageView : IBaseView {}
