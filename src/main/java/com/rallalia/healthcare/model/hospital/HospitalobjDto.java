package com.rallalia.healthcare.model.hospital;

/**
 * Placeholder type of an unused field in the list screens; holds nothing.
 */
public class HospitalobjDto {
}
