package app.chat

/** What can confirm the user with a biometric prompt (the PIN lock's authenticator). */
class Authenticator
