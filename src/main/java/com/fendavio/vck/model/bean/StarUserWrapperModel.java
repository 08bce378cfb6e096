/*
 * Wrapper holding a list of star user models in its upers field.
 */
package com.fendavio.vck.model.bean;

import java.util.List;

public class StarUserWrapperModel {
    public List<StarUserModel> upers;
}
