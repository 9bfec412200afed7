package com.evroro.apollomms.entities;

public class Cycle {
}
