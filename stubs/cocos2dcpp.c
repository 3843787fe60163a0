/* Stand-in for the game's native library libcocos2dcpp (the C++ game is not rebuilt).
 * Each native method logs one line under the tag cocos2dcpp: its name, then its arguments.
 * It remembers the granted order ids; CONSUMABLE_PRODUCTS (space separated) names the consumables. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char *granted[1024];
static int grantedCount = 0;

static void logd(JNIEnv *env, const char *name, jstring a, jstring b)
{
	char msg[1024];
	const char *sa = a ? (*env)->GetStringUTFChars(env, a, NULL) : NULL;
	const char *sb = b ? (*env)->GetStringUTFChars(env, b, NULL) : NULL;
	snprintf(msg, sizeof msg, "%s%s%s%s%s", name, sa ? " " : "", sa ? sa : "", sb ? " " : "", sb ? sb : "");
	if (sa) (*env)->ReleaseStringUTFChars(env, a, sa);
	if (sb) (*env)->ReleaseStringUTFChars(env, b, sb);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, msg));
}

/* 空白区切りの一覧 list に id がそのまま含まれるか */
static int listed(const char *list, const char *id)
{
	size_t n = strlen(id);
	while (list && *list) {
		list += strspn(list, " ");
		size_t m = strcspn(list, " ");
		if (m == n && m > 0 && strncmp(list, id, n) == 0) return 1;
		list += m;
	}
	return 0;
}

static int isGrantedOrder(const char *orderId)
{
	for (int i = 0; i < grantedCount; i++) {
		if (strcmp(granted[i], orderId) == 0) return 1;
	}
	return 0;
}

#define KAKIN(name) Java_jp_ixratra_Kakin_KakinActivity_##name
#define ADFURIKUN(name) Java_jp_tjkapp_adfurikun_moviereward_cocos2dx_AdfurikunActivityBridge_##name

JNIEXPORT void JNICALL KAKIN(requestProductPriceCallback)(JNIEnv *env, jclass c)
{
	logd(env, "requestProductPriceCallback", NULL, NULL);
}

JNIEXPORT void JNICALL KAKIN(setResultProductIdPrice)(JNIEnv *env, jclass c, jstring productId, jstring price)
{
	logd(env, "setResultProductIdPrice", productId, price);
}

JNIEXPORT void JNICALL KAKIN(setIsPurchase)(JNIEnv *env, jclass c, jboolean isPurchase)
{
	logd(env, "setIsPurchase", (*env)->NewStringUTF(env, isPurchase ? "true" : "false"), NULL);
}

JNIEXPORT jboolean JNICALL KAKIN(reflectPurchaseConsume)(JNIEnv *env, jclass c, jstring productId, jstring orderId)
{
	logd(env, "reflectPurchaseConsume", productId, orderId);
	const char *s = (*env)->GetStringUTFChars(env, orderId, NULL);
	if (!isGrantedOrder(s) && grantedCount < 1024) granted[grantedCount++] = strdup(s);
	(*env)->ReleaseStringUTFChars(env, orderId, s);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL KAKIN(reflectPurchase)(JNIEnv *env, jclass c, jstring productId)
{
	logd(env, "reflectPurchase", productId, NULL);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL KAKIN(isConsumable)(JNIEnv *env, jclass c, jstring productId)
{
	logd(env, "isConsumable", productId, NULL);
	const char *s = (*env)->GetStringUTFChars(env, productId, NULL);
	jboolean result = listed(getenv("CONSUMABLE_PRODUCTS"), s) ? JNI_TRUE : JNI_FALSE;
	(*env)->ReleaseStringUTFChars(env, productId, s);
	return result;
}

JNIEXPORT jboolean JNICALL KAKIN(isGranted)(JNIEnv *env, jclass c, jstring orderId)
{
	logd(env, "isGranted", orderId, NULL);
	const char *s = (*env)->GetStringUTFChars(env, orderId, NULL);
	jboolean result = isGrantedOrder(s) ? JNI_TRUE : JNI_FALSE;
	(*env)->ReleaseStringUTFChars(env, orderId, s);
	return result;
}

JNIEXPORT void JNICALL ADFURIKUN(onPrepareSuccess)(JNIEnv *env, jclass c, jstring appId)
{
	logd(env, "onPrepareSuccess", appId, NULL);
}

JNIEXPORT void JNICALL ADFURIKUN(onStartPlaying)(JNIEnv *env, jclass c, jstring appId, jstring appKey)
{
	logd(env, "onStartPlaying", appId, appKey);
}

JNIEXPORT void JNICALL ADFURIKUN(onFinishedPlaying)(JNIEnv *env, jclass c, jstring appId)
{
	logd(env, "onFinishedPlaying", appId, NULL);
}

JNIEXPORT void JNICALL ADFURIKUN(onFailedPlaying)(JNIEnv *env, jclass c, jstring appId)
{
	logd(env, "onFailedPlaying", appId, NULL);
}

JNIEXPORT void JNICALL ADFURIKUN(onAdClose)(JNIEnv *env, jclass c, jstring appId)
{
	logd(env, "onAdClose", appId, NULL);
}
