/*
 * Runs one reflectively found public method on its own thread: the argument-taking constructor or
 * createRunnerObject resolves the method and stores its target and arguments, and run, started
 * through Thread.start, invokes it.
 */
package com.galvarex.alive.common.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodRunner extends Thread
{
    Method   method     = null;
    Object   object     = null;
    Object[] objectArgs = null;

    public MethodRunner()
    {
        super();
    }

    public MethodRunner(String name)
    {
        super(name);
    }

    public MethodRunner(ThreadGroup group, String name)
    {
        super(group, name);
    }

    public MethodRunner(Object parentObject, String methodName, Object[] args) throws SecurityException, NoSuchMethodException
    {
        super();

        createRunnerObject(parentObject, methodName, args);
    }

    /**
     * Parameter types come from each argument's runtime class, so a method declared with int or
     * with a supertype such as Object is not found and getMethod throws NoSuchMethodException; a
     * null element throws NullPointerException.
     */
    public void createRunnerObject(Object parentObject, String methodName, Object[] args) throws SecurityException, NoSuchMethodException
    {
        Class[] argClasses = null;

        if (args != null)
        {
            argClasses = new Class[args.length];
            for (int i = 0; i < args.length; i++)
            {
                argClasses[i] = args[i].getClass();
            }
        }

        if (parentObject == null)
        {
            throw new IllegalArgumentException("Parent object must not be null");
        }

        // Passing a Class selects a static method of that class and invokes it with a null target;
        // any other object selects a method of its own class.
        if (parentObject instanceof Class)
        {
            // static method invocation
            this.object = null;
            this.method = ((Class<?>) parentObject).getMethod(methodName, argClasses);
        }
        else
        {
            // non-static method invocation
            this.object = parentObject;
            this.method = parentObject.getClass().getMethod(methodName, argClasses);
        }

        this.objectArgs = args;
    }

    /**
     * Requires createRunnerObject to have run first, since method stays null under the plain
     * constructors. Exceptions thrown by the target arrive wrapped in InvocationTargetException
     * and are printed, not rethrown.
     */
    @Override
    public void run()
    {
        try
        {
            method.invoke(object, objectArgs);
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
    }
}
