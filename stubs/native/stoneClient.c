/*
 * Stand-in for the native game library libstoneClient (the game itself is not rebuilt here).
 * It prints every call on stderr and keeps a record that Java reads with
 * SG2DNative.takeGameRecord(). JM_SET_CUSTOM_EXIT turns the custom exit on or off; while it is
 * on, applicationDoCustomExit hands CM_DO_CUSTOM_EXIT to the ServiceProvider that set it.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define JM_SET_CUSTOM_EXIT 1004
#define CM_DO_CUSTOM_EXIT 2006

static char *record;
static size_t recordLen;
static int customExit;
static jobject customExitSp;

static void note(const char *fmt, ...)
{
    char line[4096];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(line, sizeof line, fmt, ap);
    va_end(ap);
    fprintf(stderr, "[native game] %s\n", line);
    size_t n = strlen(line);
    record = realloc(record, recordLen + n + 2);
    memcpy(record + recordLen, line, n);
    recordLen += n;
    record[recordLen++] = '\n';
    record[recordLen] = 0;
}

static const char *chars(JNIEnv *env, jstring s)
{
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
}

static void release(JNIEnv *env, jstring s, const char *c)
{
    if (s)
        (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL Java_com_lanrinex_stoneclient_MainActivity_applicationSetParam(
    JNIEnv *env, jclass cls, jstring name, jstring value)
{
    const char *n = chars(env, name), *v = chars(env, value);
    note("applicationSetParam %s=%s", n ? n : "null", v ? v : "null");
    release(env, name, n);
    release(env, value, v);
}

JNIEXPORT jboolean JNICALL Java_com_lanrinex_stoneclient_MainActivity_applicationDoCustomExit(
    JNIEnv *env, jclass cls, jstring reason)
{
    note("applicationDoCustomExit -> %s", customExit ? "true" : "false");
    if (customExit) {
        jclass spClass = (*env)->GetObjectClass(env, customExitSp);
        jmethodID handle = (*env)->GetMethodID(env, spClass, "handleGameMessage", "(ILjava/lang/String;)V");
        (*env)->CallVoidMethod(env, customExitSp, handle, CM_DO_CUSTOM_EXIT, reason);
    }
    return customExit ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_lanrinex_stoneclient_sp_core_ServiceProvider_onLogoutCallBack(
    JNIEnv *env, jclass cls, jobject sp)
{
    note("onLogoutCallBack");
}

JNIEXPORT void JNICALL Java_com_lanrinex_stoneclient_sp_core_ServiceProvider_sendGameMessage(
    JNIEnv *env, jclass cls, jobject sp, jint code, jstring info)
{
    const char *i = chars(env, info);
    note("sendGameMessage %d %s", (int) code, i ? i : "null");
    if (code == JM_SET_CUSTOM_EXIT) {
        if (customExitSp)
            (*env)->DeleteGlobalRef(env, customExitSp);
        customExitSp = sp ? (*env)->NewGlobalRef(env, sp) : NULL;
        customExit = customExitSp && i && strcmp(i, "true") == 0;
    }
    release(env, info, i);
}

JNIEXPORT jstring JNICALL Java_com_lanrinex_sg2d_android_SG2DNative_takeGameRecord(JNIEnv *env, jclass cls)
{
    jstring taken = (*env)->NewStringUTF(env, record ? record : "");
    recordLen = 0;
    if (record)
        record[0] = 0;
    return taken;
}
