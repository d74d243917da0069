/*
 * Checked exception that can carry an integer status code alongside the usual message and cause.
 * Constructors without an int argument leave the code at its default.
 */
package com.bratetra.community.exception;

public class CustomerException extends Exception
{

    private static final long serialVersionUID = 475022994858770424L;
    /**
     * -1 means no status code was supplied; only the constructors with an int argument or
     * setStatusCode replace it.
     */
    private int statusCode = -1;

    public CustomerException()
    {
        super();
    }

    /**
     * Sets only the code; the message and cause stay null.
     */
    public CustomerException(int statusCode)
    {
        this.statusCode = statusCode;
    }

    public CustomerException(int statusCode, String msg)
    {
        super(msg);
        this.statusCode = statusCode;
    }

    public CustomerException(Exception cause)
    {
        super(cause);
    }

    public CustomerException(String msg)
    {
        super(msg);
    }

    public CustomerException(String msg, int statusCode)
    {
        super(msg);
        this.statusCode = statusCode;
    }

    public CustomerException(String msg, Exception cause)
    {
        super(msg, cause);
    }

    public CustomerException(String msg, Exception cause, int statusCode)
    {
        super(msg, cause);
        this.statusCode = statusCode;
    }

    public CustomerException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public CustomerException(Throwable throwable)
    {
        super(throwable);
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }

}
