/*
 * Oracle 10g dialect that makes native id generation use TableNameSequenceGenerator for entities
 * mapped with it.
 */
package com.galvarex.alive.common.hibernate.util;

import org.hibernate.dialect.Oracle10gDialect;

public class OracleDialectGalvarex extends Oracle10gDialect{
	
	public Class getNativeIdentifierGeneratorClass() {
		return TableNameSequenceGenerator.class;
	}
	
}
