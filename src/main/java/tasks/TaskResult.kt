package tasks

// Stands for Play services' Task as MultiCallback's completion listener receives it.
interface TaskResult
