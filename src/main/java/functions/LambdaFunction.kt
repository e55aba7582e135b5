package functions

/** A function of the QR reader's streams, numbered as the build tool left it. */
class LambdaFunction<T, R>(val id: Int, private val block: (T) -> R) : (T) -> R {
    override fun invoke(value: T) = block(value)
}
