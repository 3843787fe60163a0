// Part of the billing helper stand-in (see IabHelper): an error of the store.
package jp.ixratra.Kakin.util;

public class IabException extends Exception {
}
