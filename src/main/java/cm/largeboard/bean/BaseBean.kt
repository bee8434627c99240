package cm.largeboard.bean

/**
 * The server's envelope: code 0 is success, any other code comes with a message.
 */
class BaseBean<T>(
    val code: Int,
    val message: String?,
    val data: T?
)
