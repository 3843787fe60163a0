// Part of the billing helper stand-in (see IabHelper): an error of the store; the stand-in never fails a query.
package jp.ixratra.Kakin.util;

public class IabException extends Exception {
}
