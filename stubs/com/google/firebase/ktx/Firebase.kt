// Stand-in for Firebase's Kotlin entry point (Firebase is not served here): the object that the
// `Firebase.messaging` extension hangs on.
package com.google.firebase.ktx

object Firebase
