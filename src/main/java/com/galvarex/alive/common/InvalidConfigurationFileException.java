/*
 * Checked exception that reports an invalid configuration file and carries only the message handed
 * to Exception.
 */
package com.galvarex.alive.common;

/**
 * Thrown to indicate invalid configuration file.
 * 
 */
public class InvalidConfigurationFileException extends Exception
{

    private static final long serialVersionUID = 5205021635072160707L;

    public InvalidConfigurationFileException(String message)
    {
        super(message);
    }
    
}
