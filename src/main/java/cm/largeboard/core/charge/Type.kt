/*
 * GoldServiceImpl sends code as the type parameter and tracks granted kinds.
 */
package cm.largeboard.core.charge

/**
 * The reward kinds; code is what the server knows them by.
 */
enum class Type(val code: Int) {
    CHECK_IN(1),
    INSPIRE_VIDEO(2),
    TOOL_TASK(3),
    CHARGE(4)
}
