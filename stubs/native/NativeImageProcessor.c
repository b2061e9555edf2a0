/* Stand-in for the photo filter library's native part: EditerMaker loads it with
   System.loadLibrary("NativeImageProcessor"); the stand-in filters in stubs/java do their pixel work in Java. */
