package com.jalrira.message

/**
 * One message category of REQUEST_URL_MESSAGE_TYPE: the type sent to the message list, its title and its unread count.
 */
data class MessageTypeBean(val type: String, val name: String, val unread: Int)
