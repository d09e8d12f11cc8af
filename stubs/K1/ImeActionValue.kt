// Declaration of Compose's ImeAction as MainActivityCallback boxes it; its value is private in the
// real class. Nothing in the app creates one.
package K1

abstract class k_2 {
    abstract val a: Int
}
