/*
 * Plain holder pairing a name string with a phone string, without behavior.
 */
package jallator;

public class Contact
{
  String name;
  String phone;
}
