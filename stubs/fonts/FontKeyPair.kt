// Stands for Lottie's internal MutablePair of font keys; reached only by TaggedHolder's inlined font-assets branch.
package fonts

class FontKeyPair {
    var first: Any? = null
    var second: Any? = null
}
