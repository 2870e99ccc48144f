/*
 * PostgreSQL dialect that makes native id generation use TableNameSequenceGeneratorPostgreSQL for
 * entities mapped with it.
 */
package com.galvarex.alive.common.hibernate.util;

import org.hibernate.dialect.PostgreSQLDialect;

public class PostgreSQLDialectGalvarex extends PostgreSQLDialect{
	
	public Class getNativeIdentifierGeneratorClass() {
		return TableNameSequenceGeneratorPostgreSQL.class;
	}
	
}
