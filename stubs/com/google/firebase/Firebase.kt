// Stand-in for Firebase's entry object (com.google.firebase.Firebase), which its KTX extensions hang from.
package com.google.firebase

object Firebase
