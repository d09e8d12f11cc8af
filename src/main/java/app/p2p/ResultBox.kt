package app.p2p

/** kotlin.Result's constructor is private to Java: the P2P glue boxes its raw result values here. */
object ResultBox {
    @JvmStatic
    fun box(value: Any?): Any = Result.success(value)
}
