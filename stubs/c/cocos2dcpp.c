/*
 * Stand-in for the game's native C++ code (cocos2dcpp), built as libcocos2dcpp.so so that
 * System.loadLibrary("cocos2dcpp") succeeds off-device. It implements only the Java "native"
 * callbacks the Java side declares; each one prints a single line through Java's System.out,
 * e.g.  native callBackPurchaseSuccess(0, 2, "", "")
 * Ints print as decimal, strings in double quotes (a null string as null), booleans as
 * true/false, arguments separated by ", ".
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Prints line through System.out.println(String); looks up System.out on every call. */
static void print_line(JNIEnv *env, const char *line)
{
    jclass system_class = (*env)->FindClass(env, "java/lang/System");
    if (system_class == NULL) {
        return;
    }
    jfieldID out_field = (*env)->GetStaticFieldID(env, system_class, "out", "Ljava/io/PrintStream;");
    if (out_field == NULL) {
        (*env)->DeleteLocalRef(env, system_class);
        return;
    }
    jobject out = (*env)->GetStaticObjectField(env, system_class, out_field);
    if (out != NULL) {
        jclass stream_class = (*env)->GetObjectClass(env, out);
        jmethodID println = (*env)->GetMethodID(env, stream_class, "println", "(Ljava/lang/String;)V");
        if (println != NULL) {
            jstring text = (*env)->NewStringUTF(env, line);
            if (text != NULL) {
                (*env)->CallVoidMethod(env, out, println, text);
                (*env)->DeleteLocalRef(env, text);
            }
        }
        (*env)->DeleteLocalRef(env, stream_class);
        (*env)->DeleteLocalRef(env, out);
    }
    (*env)->DeleteLocalRef(env, system_class);
}

/* Appends src to the growing buffer *buf (length *len, capacity *cap). Returns 0 on failure. */
static int append(char **buf, size_t *len, size_t *cap, const char *src)
{
    size_t n = strlen(src);
    if (*len + n + 1 > *cap) {
        size_t new_cap = (*cap == 0) ? 128 : *cap;
        while (*len + n + 1 > new_cap) {
            new_cap *= 2;
        }
        char *grown = realloc(*buf, new_cap);
        if (grown == NULL) {
            return 0;
        }
        *buf = grown;
        *cap = new_cap;
    }
    memcpy(*buf + *len, src, n + 1);
    *len += n;
    return 1;
}

/* Appends a Java string argument: quoted, or the bare word null. */
static int append_jstring(JNIEnv *env, char **buf, size_t *len, size_t *cap, jstring value)
{
    if (value == NULL) {
        return append(buf, len, cap, "null");
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    if (chars == NULL) {
        return 0;
    }
    int ok = append(buf, len, cap, "\"") && append(buf, len, cap, chars) && append(buf, len, cap, "\"");
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return ok;
}

static int append_int(char **buf, size_t *len, size_t *cap, jint value)
{
    char number[16];
    snprintf(number, sizeof number, "%d", (int) value);
    return append(buf, len, cap, number);
}

static int append_bool(char **buf, size_t *len, size_t *cap, jboolean value)
{
    return append(buf, len, cap, value ? "true" : "false");
}

/* gallatia.orig.GallaTiaOriginal */

JNIEXPORT void JNICALL
Java_gallatia_orig_GallaTiaOriginal_callBackAdFinished(JNIEnv *env, jclass clazz)
{
    (void) clazz;
    print_line(env, "native callBackAdFinished()");
}

JNIEXPORT void JNICALL
Java_gallatia_orig_GallaTiaOriginal_callBackInstalledAPK(JNIEnv *env, jclass clazz, jstring packageName)
{
    (void) clazz;
    char *buf = NULL;
    size_t len = 0, cap = 0;
    if (append(&buf, &len, &cap, "native callBackInstalledAPK(")
            && append_jstring(env, &buf, &len, &cap, packageName)
            && append(&buf, &len, &cap, ")")) {
        print_line(env, buf);
    }
    free(buf);
}

/* gallatia.orig.VideoAds */

JNIEXPORT void JNICALL
Java_gallatia_orig_VideoAds_callBackVideoFinished(JNIEnv *env, jclass clazz, jstring videoPlaceId, jboolean isSkiped)
{
    (void) clazz;
    char *buf = NULL;
    size_t len = 0, cap = 0;
    if (append(&buf, &len, &cap, "native callBackVideoFinished(")
            && append_jstring(env, &buf, &len, &cap, videoPlaceId)
            && append(&buf, &len, &cap, ", ")
            && append_bool(&buf, &len, &cap, isSkiped)
            && append(&buf, &len, &cap, ")")) {
        print_line(env, buf);
    }
    free(buf);
}

/* gallatia.orig.InAppPurchases */

JNIEXPORT void JNICALL
Java_gallatia_orig_InAppPurchases_callBackPurchaseSuccess(JNIEnv *env, jclass clazz, jint past_bought, jint status,
                                                          jstring token, jstring sku)
{
    (void) clazz;
    char *buf = NULL;
    size_t len = 0, cap = 0;
    if (append(&buf, &len, &cap, "native callBackPurchaseSuccess(")
            && append_int(&buf, &len, &cap, past_bought)
            && append(&buf, &len, &cap, ", ")
            && append_int(&buf, &len, &cap, status)
            && append(&buf, &len, &cap, ", ")
            && append_jstring(env, &buf, &len, &cap, token)
            && append(&buf, &len, &cap, ", ")
            && append_jstring(env, &buf, &len, &cap, sku)
            && append(&buf, &len, &cap, ")")) {
        print_line(env, buf);
    }
    free(buf);
}

JNIEXPORT void JNICALL
Java_gallatia_orig_InAppPurchases_callBackPurchaseFailed(JNIEnv *env, jclass clazz)
{
    (void) clazz;
    print_line(env, "native callBackPurchaseFailed()");
}

JNIEXPORT void JNICALL
Java_gallatia_orig_InAppPurchases_callBackRestorePurchases(JNIEnv *env, jclass clazz, jboolean flag)
{
    (void) clazz;
    char *buf = NULL;
    size_t len = 0, cap = 0;
    if (append(&buf, &len, &cap, "native callBackRestorePurchases(")
            && append_bool(&buf, &len, &cap, flag)
            && append(&buf, &len, &cap, ")")) {
        print_line(env, buf);
    }
    free(buf);
}
