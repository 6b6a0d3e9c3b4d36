package com.mivorio.dev553226.app520222;

// Stands in for the enum switch tables that the compiler generates
final class EnumSwitchMapsCopy2
{

}
