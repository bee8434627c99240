package cm.largeboard.bean

/**
 * A call-show video entry; pc_id is its id.
 */
class VideoBean(
    val id: Int?,
    val tag: String?,
    val pc_id: String?,
    val pc_templateName: String?,
    val pc_templateSource: String?
)
