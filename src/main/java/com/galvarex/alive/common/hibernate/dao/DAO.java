/*
 * Marker interface with no methods, implemented by the data-access classes.
 */
package com.galvarex.alive.common.hibernate.dao;

public interface DAO {
}
