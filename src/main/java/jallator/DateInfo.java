/*
 * Declares an empty public class with no fields or methods.
 */
package jallator;

public class DateInfo
{
}
