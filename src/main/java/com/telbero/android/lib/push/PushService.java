/*
 * Declares no methods, so it only marks a type.
 */
package com.telbero.android.lib.push;

public interface PushService {
}
