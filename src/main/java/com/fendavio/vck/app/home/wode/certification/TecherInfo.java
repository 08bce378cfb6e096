/*
 * Declares an empty public class with no fields or methods.
 */
package com.fendavio.vck.app.home.wode.certification;

public class TecherInfo {
}
