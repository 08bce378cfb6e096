/*
 * Region data: a list of provinces, a selected position, and a City type with a name and id.
 */
package com.fendavio.vck.model.bean;

import java.util.List;

public class LocationModel {
  public List<Province> regions;
    public int position;

  public static final class Province {
        public String province;
    }

    public static final class City {
        public String city;
        public String id;
    }

}
