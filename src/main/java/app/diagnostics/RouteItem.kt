package app.diagnostics

/** An event for the mesh graph: a route taken by a message, or a peer that was seen. */
abstract class RouteItem
