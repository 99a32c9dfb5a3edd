/*
 * Stand-in for the native library mg20pbase that SbsApplication loads. The shipped library is not
 * available; this one only lets System.loadLibrary succeed. No native method is called by the app.
 */
#define JNI_VERSION_1_6 0x00010006

int JNI_OnLoad(void *vm, void *reserved)
{
	return JNI_VERSION_1_6;
}
