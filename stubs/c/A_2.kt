// Declaration of an androidx.activity internal that ActionCallback kinds 5 and 6 call. Nothing in
// the app creates one.
package c

abstract class A_2 {
    abstract fun e()
}
