package cm.largeboard.bean

/**
 * label 1 shows the blue arrow and 2 the red one.
 */
class JokeBean(
    val id: Int,
    val content: String?,
    val label: Int
)
