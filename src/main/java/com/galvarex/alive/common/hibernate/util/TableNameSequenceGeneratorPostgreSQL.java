/*
 * PostgreSQL variant of the table-name sequence generator: when no sequence is configured, it
 * builds a lowercase name from the table name with an _fcseq suffix and passes it on to
 * SequenceGenerator.
 */
package com.galvarex.alive.common.hibernate.util;

import java.util.Properties;

import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.id.SequenceGenerator;
import org.hibernate.type.Type;

public class TableNameSequenceGeneratorPostgreSQL extends SequenceGenerator
{
    // table names of 30 or more characters are shortened before building the sequence name
    public static final String SEQ_NAME_PREFIX = "";
    public static final String SEQ_NAME_POSTFIX = "_fcseq";
   

    public static String getSequenceName(String table) 
    {
        // Example: a 35-character table is cut to 24 characters, giving a 30-character name; a
        // 28-character table is kept whole, giving 34 characters, since no final cut follows.
        if (table.length() >= 30) {
            table = table.substring(0, 30 - SEQ_NAME_PREFIX.length() - SEQ_NAME_POSTFIX.length());
        }

        String seqName = SEQ_NAME_PREFIX + table.toLowerCase() + SEQ_NAME_POSTFIX;    // PostgreSQL sequences are lowercase
        return seqName;
    }

    @Override
    public void configure(Type type, Properties params, Dialect d) throws MappingException 
    {
        // A non-empty sequence parameter is kept, and without a table parameter nothing is set.
        if (params.getProperty("sequence") == null || params.getProperty("sequence").length() == 0) 
        {
            String table = params.getProperty(TABLE);
            if (table != null) 
            {
                String seqName = getSequenceName(table);
                params.setProperty("sequence", seqName);
            }
        }
        super.configure(type, params, d);
    }
}
