/*
 * Hibernate sequence id generator that, when a mapping names no sequence, derives one from the
 * table name plus an _FCSEQ suffix capped at 30 characters and then lets the standard
 * SequenceGenerator configure itself with it.
 */
package com.galvarex.alive.common.hibernate.util;

import java.util.Properties;

import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.id.SequenceGenerator;
import org.hibernate.type.Type;

public class TableNameSequenceGenerator extends SequenceGenerator
{
    // sequence names are limited to 30 characters
    public static final String SEQ_NAME_PREFIX = "";
    public static final String SEQ_NAME_POSTFIX = "_FCSEQ";
   

    public static String getSequenceName(String table) 
    {
        // Example: a 40-character table is cut to 24 characters, and with the 6-character suffix
        // the name is exactly 30.
        if (table.length() >= 30) {
            table = table.substring(0, 30 - SEQ_NAME_PREFIX.length() - SEQ_NAME_POSTFIX.length());
        }

        String seqName = SEQ_NAME_PREFIX + table + SEQ_NAME_POSTFIX;
        // cut the sequence name down to at most 30 characters
        if (seqName.length() > 30) {
            seqName = seqName.substring(0, 30);
        }
        return seqName;
    }

    @Override
    public void configure(Type type, Properties params, Dialect d) throws MappingException 
    {
        // An explicit, non-empty sequence parameter is kept; without a table parameter params stay
        // unchanged.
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
