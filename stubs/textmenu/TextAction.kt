// Stands for Compose's internal text-toolbar MenuItemOption; reached by KeysetStore's inlined
// menu-item helpers.
package textmenu

enum class TextAction(val id: Int) {
    Copy(0),
    Paste(1),
    Cut(2),
    SelectAll(3),
    Autofill(4);

    val order: Int get() = id
}
