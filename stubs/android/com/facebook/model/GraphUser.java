/*
 * Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt): the signed-in user.
 */
package com.facebook.model;

public interface GraphUser extends GraphObject {
}
