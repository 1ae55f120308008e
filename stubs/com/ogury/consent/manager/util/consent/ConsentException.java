/*
 * Stand-in for Ogury's consent error, the type ConsentListener.onError takes. The consent
 * stand-in always answers through onComplete, so none is thrown.
 */
package com.ogury.consent.manager.util.consent;

public class ConsentException extends Exception {
}
