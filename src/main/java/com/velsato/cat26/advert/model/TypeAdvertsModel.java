/*
 * Pairs an integer slot type with that slot's list of adverts; a plain bean with no logic, the
 * list kept as given.
 */
package com.velsato.cat26.advert.model;

import java.util.List;

/**
 * The adverts of one slot (AdvertEnums type).
 */
public class TypeAdvertsModel {
    private int type;
    private List<AdvertsModel> adverts;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public List<AdvertsModel> getAdverts() { return adverts; }
    public void setAdverts(List<AdvertsModel> adverts) { this.adverts = adverts; }
}
