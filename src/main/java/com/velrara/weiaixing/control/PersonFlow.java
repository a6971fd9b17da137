/*
 * Holds no members; PersonCreator creates it as the flow part.
 */
package com.velrara.weiaixing.control;

public class PersonFlow {
}
