package app.chat

/** Which peers a message action reaches: all of them (AllVariant) or none (NoneVariant). */
abstract class ActionVariant
