package app.files

/** The tree's name for a file as it travels over the mesh (app.model.FileInfo). */
typealias FileInfo = app.model.FileInfo
