/*
 * Builds a fixed set of named key values once, on first access to KeyCodes, by running a long
 * ordered sequence of native key code conversions and k_2.w calls and storing a few results in the
 * named fields; isSameKey then compares such values directly.
 */
package app.input

import app.mesh.KeyMapper
import kotlin.jvm.internal.k_2

object KeyCodes {
    /**
     * KeyCodeNone is a plain Int 0 while the letter fields are Long, so passing KeyCodeNone to
     * isSameKey needs an explicit toLong().
     */
    val KeyCodeNone: Int
    val KeyCodeA: Long
    val KeyCodeB: Long
    val KeyCodeC: Long
    val KeyCodeD: Long
    val KeyCodeE: Long
    val KeyCodeF: Long
    val KeyCodeG: Long
    val KeyCodeH: Long
    val KeyCodeI: Long
    val KeyCodeJ: Long
    val KeyCodeK: Long
    val KeyCodeL: Long
    val KeyCodeM: Long

    // Key values are built from native key codes; only some of the results are kept.
    init {
        // Every val here is assigned exactly once in this block; if any call below throws,
        // initialization of the object fails and later accesses to KeyCodes fail too.
        KeyCodeNone = 0
        KeyMapper.fromNativeKeyCode(0)
        KeyMapper.fromNativeKeyCode(1)
        KeyMapper.fromNativeKeyCode(2)
        KeyMapper.fromNativeKeyCode(3)
        // KeyCodeA comes from native code 4, and B to F come from the consecutive codes 19 to 23,
        // so the field letters do not follow native order.
        KeyCodeA = KeyMapper.fromNativeKeyCode(4)
        k_2.w(259, 260, 261, 262, 263)
        k_2.w(280, 281, 282, 283, 5)
        KeyMapper.fromNativeKeyCode(6)
        KeyCodeB = KeyMapper.fromNativeKeyCode(19)
        KeyCodeC = KeyMapper.fromNativeKeyCode(20)
        KeyCodeD = KeyMapper.fromNativeKeyCode(21)
        KeyCodeE = KeyMapper.fromNativeKeyCode(22)
        KeyCodeF = KeyMapper.fromNativeKeyCode(23)
        k_2.w(268, 269, 270, 271, 24)
        k_2.w(25, 26, 27, 28, 7)
        k_2.w(8, 9, 10, 11, 12)
        k_2.w(13, 14, 15, 16, 81)
        k_2.w(69, 17, 70, 18, 29)
        k_2.w(30, 31, 32, 33, 34)
        k_2.w(35, 36, 37, 38, 39)
        k_2.w(40, 41, 42, 43, 44)
        k_2.w(45, 46, 47, 48, 49)
        k_2.w(50, 51, 52, 53, 54)
        k_2.w(55, 56, 57, 58, 59)
        KeyMapper.fromNativeKeyCode(60)
        KeyCodeG = KeyMapper.fromNativeKeyCode(61)
        KeyCodeH = KeyMapper.fromNativeKeyCode(62)
        KeyMapper.fromNativeKeyCode(63)
        KeyMapper.fromNativeKeyCode(64)
        KeyMapper.fromNativeKeyCode(65)
        KeyCodeI = KeyMapper.fromNativeKeyCode(66)
        KeyMapper.fromNativeKeyCode(67)
        // 112 is converted before 111, which becomes KeyCodeJ; the calls run in written order, not
        // numeric order.
        KeyMapper.fromNativeKeyCode(112)
        KeyCodeJ = KeyMapper.fromNativeKeyCode(111)
        k_2.w(113, 114, 115, 116, 117)
        k_2.w(118, 119, 120, 121, 122)
        k_2.w(123, 124, 277, 278, 279)
        k_2.w(68, 71, 72, 76, 73)
        k_2.w(74, 75, 77, 78, 79)
        KeyMapper.fromNativeKeyCode(80)
        KeyMapper.fromNativeKeyCode(82)
        KeyMapper.fromNativeKeyCode(83)
        KeyMapper.fromNativeKeyCode(84)
        // K and L take 92 and 93.
        KeyCodeK = KeyMapper.fromNativeKeyCode(92)
        KeyCodeL = KeyMapper.fromNativeKeyCode(93)
        k_2.w(94, 95, 96, 97, 98)
        k_2.w(99, 100, 101, 102, 103)
        k_2.w(104, 105, 106, 107, 108)
        k_2.w(109, 110, 188, 189, 190)
        k_2.w(191, 192, 193, 194, 195)
        k_2.w(196, 197, 198, 199, 200)
        k_2.w(201, 202, 203, 125, 131)
        k_2.w(132, 133, 134, 135, 136)
        k_2.w(137, 138, 139, 140, 141)
        k_2.w(142, 143, 144, 145, 146)
        k_2.w(147, 148, 149, 150, 151)
        k_2.w(152, 153, 154, 155, 156)
        KeyMapper.fromNativeKeyCode(157)
        KeyMapper.fromNativeKeyCode(158)
        KeyMapper.fromNativeKeyCode(159)
        // KeyCodeM takes 160, the last stored value; the remaining calls end with code 288.
        KeyCodeM = KeyMapper.fromNativeKeyCode(160)
        k_2.w(161, 162, 163, 126, 127)
        k_2.w(85, 86, 130, 87, 88)
        k_2.w(89, 90, 128, 222, 129)
        k_2.w(226, 272, 273, 274, 275)
        k_2.w(91, 164, 165, 166, 167)
        k_2.w(168, 169, 170, 171, 172)
        k_2.w(173, 174, 175, 176, 177)
        k_2.w(178, 179, 180, 181, 182)
        k_2.w(183, 184, 185, 186, 187)
        k_2.w(204, 205, 206, 207, 208)
        k_2.w(209, 210, 211, 212, 213)
        k_2.w(214, 215, 216, 217, 218)
        k_2.w(219, 220, 221, 223, 224)
        k_2.w(276, 225, 229, 230, 231)
        k_2.w(232, 233, 234, 235, 236)
        k_2.w(237, 238, 239, 240, 241)
        k_2.w(242, 243, 244, 245, 246)
        k_2.w(247, 248, 249, 250, 251)
        k_2.w(252, 253, 254, 255, 256)
        k_2.w(257, 258, 264, 265, 266)
        k_2.w(267, 284, 285, 286, 287)
        KeyMapper.fromNativeKeyCode(288)
    }

    /**
     * Compares the stored Long values as they are, with no further conversion; two fields match
     * only if their conversions returned the same number.
     */
    fun isSameKey(keyEvent1: Long, keyEvent2: Long): Boolean = keyEvent1 == keyEvent2
}
