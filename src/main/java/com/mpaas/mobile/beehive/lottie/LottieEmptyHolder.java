/*
 * Declares LottieEmptyHolder, a final class with no fields, methods or behavior.
 */
package com.mpaas.mobile.beehive.lottie;

public final class LottieEmptyHolder {}
