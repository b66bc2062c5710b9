/*
 * Serializable root of the advert config JSON: AdvertUtil parses the stored string into it and
 * reads its per-type advert groups.
 */
package com.velsato.cat26.advert.model;

import java.io.Serializable;
import java.util.List;

public class DataModel implements Serializable {
    private List<TypeAdvertsModel> typeAdverts;

    public List<TypeAdvertsModel> getTypeAdverts() {
        return typeAdverts;
    }

    public void setTypeAdverts(List<TypeAdvertsModel> typeAdverts) {
        this.typeAdverts = typeAdverts;
    }
}
