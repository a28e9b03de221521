/*
 * Pairs idgaleria with a like value, both kept as unchecked Strings, and prints them under the
 * label organizacion, which is the same label GrupoPost prints.
 */
package com.dalrobex.roaf.post;

public class GaleriaUpdate {
    private String idgaleria;
    private String g_like;

    public String getIdgaleria() {
        return idgaleria;
    }

    public void setIdgaleria(String idgaleria) {
        this.idgaleria = idgaleria;
    }

    public String getLike() {
        return g_like;
    }

    public void setLike(String g_like) {
        this.g_like = g_like;
    }

    @Override
    public String toString() {
        return "organizacion [idgaleria=" + idgaleria + ", g_like=" + g_like + "]";
    }
}
