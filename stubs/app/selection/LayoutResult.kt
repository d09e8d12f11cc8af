// Stands for ML Kit's logged-event payload (internal to its barcode library, whose detector can't
// run here); named only by LayoutProvider.
package app.selection

interface LayoutResult
