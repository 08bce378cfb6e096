/*
 * Marks this field-less class for Parceler, whose wrapper writes only an identity key.
 */
package org.torbevo.component;

import org.parceler.Parcel;

@Parcel
public class StateModel {
}
