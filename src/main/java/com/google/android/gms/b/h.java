package com.google.android.gms.b;

/**
 * One step over the shared state. The two buffers are passed along but left unused.
 */
interface h {
  void ᐧᵢ(byte[] input, byte[] output);
}
